/*
 * Configures a friends catalog whose sections and catalogs load through CatalogGetSectionFriends
 * and CatalogGetFriends. Each request is sent with getRef() and exposed as an Observable, and
 * items are spaced by FriendsCatalogDecorator.
 */
package com.vk.friends.catalog;

import android.os.Bundle;

import com.vk.api.base.ApiRequest;
import com.vk.catalog2.core.VkCatalogConfiguration;
import com.vk.catalog2.core.api.dto.CatalogCatalog;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.catalog2.core.api.requests.CatalogGetFriends;
import com.vk.catalog2.core.api.requests.CatalogGetSectionFriends;

import io.reactivex.Observable;

public final class FriendsCatalogConfiguration extends VkCatalogConfiguration {
    public FriendsCatalogConfiguration(String ref) {
        // Passes 0 and the ref to the base configuration.
        super(0, ref);
    }

    @Override
    public Observable<CatalogResponse<CatalogSection>> loadSection(String sectionId, String nextFrom) {
        return new CatalogGetSectionFriends(getRef(), sectionId, nextFrom).toObservable();
    }

    public FriendsCatalogConfiguration(Bundle bundle) {
        // Reads the ref from the bundle's "ref" key; a missing key yields null.
        this(bundle.getString("ref"));
    }

    @Override
    public FriendsCatalogDecorator createItemDecorator() {
        return new FriendsCatalogDecorator();
    }

    @Override
    public Observable<CatalogResponse<CatalogCatalog>> loadCatalog(int catalogId, String ref) {
        // Sends two refs, getRef() and this call's ref argument, together with the catalog id.
        return new CatalogGetFriends(getRef(), ref, catalogId).toObservable();
    }
}
