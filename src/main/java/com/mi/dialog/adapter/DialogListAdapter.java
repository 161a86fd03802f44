/*
 * RecyclerView adapter that shows a list of MiListInterface items as single text rows, in one of
 * two display modes. setList swaps in both the list and the mode and redraws every row. Binding
 * reads each item's display text and flag; in mode 2 the flag controls a check image, and in any
 * other mode the image is removed. A click listener set beforehand is wired to each row as it
 * binds.
 */
package com.mi.dialog.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.dialog.R;
import com.mi.dialog.inter.MiListInterface;
import com.mi.milibrary.utils.recycler.OnItemClickListener;

import java.util.ArrayList;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.DialogListViewHolder> {

    private final Context mContext;
    /**
     * Stays null until setList is called, and getItemCount reports 0 meanwhile, so binding never
     * reads it.
     */
    private ArrayList<MiListInterface> mList = null;
    /**
     * Only 2 changes the layout: the text keeps default horizontal alignment and the flag image is
     * used. Any other value centres the text and hides the image.
     */
    private int mType = 1;
    private OnItemClickListener mClick;

    public DialogListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(ArrayList<MiListInterface> mList, int type) {
        this.mList = mList;
        this.mType = type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mClick = onItemClickListener;
    }

    @NonNull
    @Override
    public DialogListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialogListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialogListViewHolder holder, int position) {
        MiListInterface mli = mList.get(position);
        // Concatenating with "" turns a null display string into the text "null".
        holder.contentTv.setText(mli.getMiDialogShowData() + "");
        holder.contentTv.setGravity(mType == 2 ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        if (mType == 2) {
            // INVISIBLE keeps the image's space, so flagged and unflagged rows line up; GONE below
            // drops it entirely.
            holder.flagImg.setVisibility(mli.getMiDialogFlag() ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.flagImg.setVisibility(View.GONE);
        }

        // Rows bound before the listener was set get no click handler until they are bound again.
        if (null != mClick) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound, not its current
                    // adapter position.
                    mClick.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    class DialogListViewHolder extends RecyclerView.ViewHolder {

        TextView contentTv;
        ImageView flagImg;

        public DialogListViewHolder(View view) {
            super(view);
            contentTv = view.findViewById(R.id.item_dialoglist_text);
            flagImg = view.findViewById(R.id.item_item_dialoglist_img);
        }
    }
}
