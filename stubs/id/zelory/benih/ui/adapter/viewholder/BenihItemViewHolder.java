// Stand-in written for this project for the Benih library's BenihItemViewHolder (id.zelory:benih):
// no version of Benih is served, so this keeps only what the app's holders call.
package id.zelory.benih.ui.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;

/**
 * Row holder: binds its fields with ButterKnife and reports row clicks and long clicks, with the
 * row's adapter position, to the listeners it was given (either may be null).
 */
public abstract class BenihItemViewHolder<Data> extends RecyclerView.ViewHolder {

    public BenihItemViewHolder(View itemView,
                               final BenihRecyclerAdapter.OnItemClickListener itemClickListener,
                               final BenihRecyclerAdapter.OnLongItemClickListener longItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(view -> {
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        });
        itemView.setOnLongClickListener(view -> {
            if (longItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                longItemClickListener.onLongItemClick(view, getAdapterPosition());
                return true;
            }
            return false;
        });
    }

    /** Shows the item in this row. */
    public abstract void bind(Data data);
}
