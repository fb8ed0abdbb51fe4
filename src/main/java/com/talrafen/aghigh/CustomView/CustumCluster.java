/*
 * Renders single MapItem markers in a map clustering setup with the pin_location drawable scaled
 * to 90 by 120 pixels in place of the default marker. Cluster markers keep
 * DefaultClusterRenderer's own look.
 */
package com.talrafen.aghigh.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.talrafen.aghigh.Model.MapItem;
import com.talrafen.aghigh.R;

public class CustumCluster extends DefaultClusterRenderer<MapItem> {

    Context myContext;

    public CustumCluster(Context context, GoogleMap map, ClusterManager<MapItem> clusterManager) {
        super(context, map, clusterManager);
        myContext = context;

    }

    @Override
    protected void onBeforeClusterItemRendered(MapItem item, MarkerOptions markerOptions) {
        // The resource must be a bitmap drawable; any other drawable type makes this cast throw.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) myContext.getResources().getDrawable(R.drawable.pin_location);
        Bitmap pin = bitmapDrawable.getBitmap();
        // A new scaled bitmap is made for each item rendered. Passing false turns off filtering
        // when scaling.
        markerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(pin, 90, 120, false)));
    }


}
