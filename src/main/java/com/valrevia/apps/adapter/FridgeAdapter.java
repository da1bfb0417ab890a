/*
 * Lists fridges and shelves in a RecyclerView and, when the adapter is built with a reference
 * point, adds each one's great-circle distance from that point. The point is fixed at
 * construction, so a new location needs a new adapter. With either coordinate null, the distance
 * view is hidden on every row. The distance comes from the static haversine helper, which is fed
 * the point and the model's coordinates at bind time.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.FridgeModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

/**
 * Fridges and shelves with their address and type, and their distance from the given point when
 * there is one.
 */
public class FridgeAdapter extends BenihRecyclerAdapter<FridgeModel, FridgeAdapter.FridgeHolder> {

    /**
     * Mean Earth radius in km; the result scales with it, so distances come out in km.
     */
    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Boxed so that null can mean no known location.
     */
    private final Double lat;
    private final Double lng;

    public FridgeAdapter(Context context, List<FridgeModel> data, Double lat, Double lng) {
        super(context, data);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public FridgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FridgeHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_fridge;
    }

    /**
     * Great-circle (haversine) distance in km.
     */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the squared half-chord between the points; e.g. two points on the equator one
        // degree of longitude apart give a of about 7.6e-5 and a distance of about 111.2 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // atan2 keeps the result stable both for nearby points and for nearly opposite ones, where
        // a is close to 0 or 1.
        return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public class FridgeHolder extends BenihItemViewHolder<FridgeModel> {
        TextView txtName;
        TextView txtAddress;
        TextView txtDistance;
        TextView txtType;

        public FridgeHolder(View itemView, OnItemClickListener itemClickListener,
                            OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);
            txtName = itemView.findViewById(R.id.txtName);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtDistance = itemView.findViewById(R.id.txtDistance);
            txtType = itemView.findViewById(R.id.txtType);
        }

        @Override
        public void bind(FridgeModel model) {
            txtName.setText(model.getName());
            txtAddress.setText(model.getAddress());
            txtType.setText(model.getType());
            // Both checks are needed before unboxing: a null Double passed to distanceKm would
            // throw a NullPointerException.
            if (lat != null && lng != null) {
                txtDistance.setVisibility(View.VISIBLE);
                // Two decimals in the default locale, e.g. 3.14159 shows as 3.14 km.
                txtDistance.setText(String.format("%.2f km",
                        distanceKm(lat, lng, model.getLatitude(), model.getLongitude())));
            } else {
                // GONE, not INVISIBLE, so no blank distance slot is left on the row.
                txtDistance.setVisibility(View.GONE);
            }
        }
    }
}
