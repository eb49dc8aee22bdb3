/*
 * Feeds the filter strip with one TextView cell per list entry, each labelled with its position. A
 * tap on a cell reports that cell's current position to the listener. The list only decides how
 * many cells there are.
 */
package com.galnovik.PixCam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class Filters_Adapter extends RecyclerView.Adapter<Filters_Adapter.MyViewHolder> {

    private List<Filters_attributes> filtersList;
    private FiltersAdapterListener listener;
    private Context context;

    public interface FiltersAdapterListener {
        void FilterOnClick(View v, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            // The cast needs the root of the filter_item layout to be a TextView.
            thumbnail = (TextView) view;
        }
    }

    public Filters_Adapter(List<Filters_attributes> filtersList, FiltersAdapterListener listener, Context context) {
        this.filtersList = filtersList;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The placeholder thumbnail shows the filter's number.
        holder.thumbnail.setText(String.valueOf(position));
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so a cell
                // that was reused or moved after binding still reports where it now sits.
                listener.FilterOnClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtersList.size();
    }
}
