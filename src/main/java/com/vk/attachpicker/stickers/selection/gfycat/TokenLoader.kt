package com.vk.attachpicker.stickers.selection.gfycat

import com.vk.api.stories.StoriesGetGfycatToken
import com.vk.core.util.Optional
import com.vk.dto.stories.model.GetGfycatToken
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object TokenLoader : Function<Optional<GetGfycatToken>, ObservableSource<GetGfycatToken>> {
    override fun apply(hit: Optional<GetGfycatToken>): Observable<GetGfycatToken> {
        val cached = hit.get()
        // Reuse the cached token while it is valid, otherwise request and cache a new one
        return if (cached?.isValid == true) {
            Observable.just(cached)
        } else {
            StoriesGetGfycatToken().toObservable().doOnNext(TokenSaver)
        }
    }
}
