// Stand-in written for this project for the Benih library's BenihRecyclerView (id.zelory:benih):
// no version of Benih is served, so this keeps only what the app's code calls.
package id.zelory.benih.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can set itself up as a vertical list.
 */
public class BenihRecyclerView extends RecyclerView {

    public BenihRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the items out as a vertical list. */
    public void setUpAsList() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
