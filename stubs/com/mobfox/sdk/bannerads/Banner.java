// Stand-in for the MobFox ads library: a banner view that shows a plain colour once loaded.
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Banner extends View {
    public boolean smart;

    public Banner(Context context) {
        super(context);
    }

    public void setInventoryHash(String inventoryHash) {
    }

    public void load() {
        setBackgroundColor(Color.LTGRAY);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
