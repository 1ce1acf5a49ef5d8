// Stand-in for the Droppy popup menu library: clicking the anchor shows the items in an
// android.widget.PopupMenu.
package com.shehabic.droppy;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Choosing entry i calls call(anchor, i); i counts added items only. */
public class DroppyMenuPopup {
    DroppyMenuPopup(Builder b) {
        List<DroppyMenuItem> items = new ArrayList<>(b.items);
        DroppyClickCallbackInterface callback = b.callback;
        View anchor = b.anchor;
        anchor.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(b.context, anchor);
            for (int i = 0; i < items.size(); i++) {
                popup.getMenu().add(0, i, i, items.get(i).title);
            }
            popup.setOnMenuItemClickListener(item -> {
                if (callback != null) {
                    callback.call(anchor, item.getItemId());
                }
                return true;
            });
            popup.show();
        });
    }

    public static class Builder {
        final Context context;
        final View anchor;
        final List<DroppyMenuItem> items = new ArrayList<>();
        DroppyClickCallbackInterface callback;

        public Builder(Context context, View anchor) {
            this.context = context;
            this.anchor = anchor;
        }

        public Builder addMenuItem(DroppyMenuItem item) {
            items.add(item);
            return this;
        }

        /** Separators are skipped and take no id. */
        public Builder addSeparator() {
            // No divider appears in this stub's menu, unlike Droppy, which adds a separator line
            // between the entries.
            return this;
        }

        public Builder setOnClick(DroppyClickCallbackInterface callback) {
            this.callback = callback;
            return this;
        }

        public DroppyMenuPopup build() {
            return new DroppyMenuPopup(this);
        }
    }
}
