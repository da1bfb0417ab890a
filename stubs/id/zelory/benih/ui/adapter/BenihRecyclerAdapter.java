// Stand-in written for this project for the Benih library's BenihRecyclerAdapter (id.zelory:benih):
// no version of Benih is served, so this keeps only what the app's adapters call.
package id.zelory.benih.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items. Subclasses name the row layout and create the holders, passing
 * them the click listeners; each row is bound with {@link BenihItemViewHolder#bind}.
 */
public abstract class BenihRecyclerAdapter<Data, Holder extends BenihItemViewHolder<Data>>
        extends RecyclerView.Adapter<Holder> {
    protected Context context;
    protected List<Data> data;
    protected OnItemClickListener itemClickListener;
    protected OnLongItemClickListener longItemClickListener;

    public BenihRecyclerAdapter(Context context, List<Data> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<Data>();
    }

    /** The list the adapter shows (the one given, not a copy). */
    public List<Data> getData() {
        return data;
    }

    /** Inflates the row layout of the view type, not attached to the parent. */
    protected View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(getItemResourceLayout(viewType), parent, false);
    }

    protected abstract int getItemResourceLayout(int viewType);

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Applies to holders created after this call. */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(View view, int position);
    }
}
