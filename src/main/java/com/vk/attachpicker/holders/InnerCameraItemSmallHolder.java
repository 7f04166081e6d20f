/*
 * Builds the list cell that opens the camera: the constructor inflates the picker camera layout
 * for the parent and makes a click anywhere on the cell call openCamera on the given factory.
 */
package com.vk.attachpicker.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.attachpicker.adapter.ButtonsHeaderFactory;
import com.vk.extensions.ViewExtKt;
import com.vtosters.lite.R;

public class InnerCameraItemSmallHolder extends RecyclerView.ViewHolder {
    public InnerCameraItemSmallHolder(ViewGroup parent, final ButtonsHeaderFactory buttonsHeaderFactory) {
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_camera_item, parent, false));
        ViewExtKt.setClickListener(itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonsHeaderFactory.openCamera();
            }
        });
    }
}
