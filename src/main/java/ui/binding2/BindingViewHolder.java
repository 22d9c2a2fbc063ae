/*
 * Plain holder; the row's binding is fetched from itemView when the row is bound.
 */
package ui.binding2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BindingViewHolder extends RecyclerView.ViewHolder {

    BindingViewHolder(View itemView) {
        super(itemView);
    }
}
