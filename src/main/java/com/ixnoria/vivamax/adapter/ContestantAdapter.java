/*
 * Shows a poll's choices as numbered rows with checkboxes and records selection on the
 * Poll.Choices objects themselves through setSelected. In single-select mode selectedPosition
 * remembers the one checked row so the previous choice can be cleared; in multi-select mode each
 * click just toggles its row. Every click goes through handleItemClick, which updates state,
 * refreshes the affected rows, then tells the listener the clicked choice and the new selected
 * count. Rows respond only while haveVotes is above zero.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.Poll;

import java.util.ArrayList;
import java.util.List;

public class ContestantAdapter extends RecyclerView.Adapter<ContestantAdapter.ViewHolder> {

    private Context mContext;
    private boolean isMultiSelect = false;
    private List<Poll.Choices> choicesList;
    /**
     * Row checked in single-select mode, or -1 for none; multi-select clicks and selectAll do not
     * update it.
     */
    private int selectedPosition = -1;
    /**
     * Remaining votes; zero or less disables every row and checkbox at bind time.
     */
    private int haveVotes;

    public interface OnItemClickListener {
        void onItemClick(int position, Poll.Choices choices);
        void onSelectionChanged(int count);
    }

    private OnItemClickListener listener;

    public ContestantAdapter(Context context, List<Poll.Choices> choicesList, int haveVotes) {
        this.mContext = context;
        // The caller's list is kept as given, so selection changes land in the caller's objects;
        // null becomes an empty list.
        this.choicesList = choicesList != null ? choicesList : new ArrayList<>();
        this.haveVotes = haveVotes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.isMultiSelect = multiSelect;
        // Only switching to single select clears selections; turning multi-select on keeps
        // whatever is already checked.
        if (!multiSelect) {
            // Clear all selections when switching to single select
            for (Poll.Choices contestant : choicesList) {
                contestant.setSelected(false);
            }
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contestant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Poll.Choices contestant = choicesList.get(position);

        // Labels are one-based, so the first choice with label A shows as [1. A].
        holder.textName.setText("["+(position+1)+". " + contestant.getLabel() +"]");

        holder.checkBox.setChecked(contestant.isSelected());
        holder.itemView.setSelected(contestant.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's adapter position at click time rather than the bound value; a
                // detached holder gives -1, which handleItemClick rejects.
                handleItemClick(holder.getAdapterPosition());
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder.getAdapterPosition());
            }
        });

        if(haveVotes>0){
            holder.checkBox.setEnabled(true);
            holder.itemView.setEnabled(true);
        }else{
            holder.checkBox.setEnabled(false);
            holder.itemView.setEnabled(false);
        }
    }

    /**
     * Single-select trace: with row 1 selected, clicking row 3 clears row 1, checks row 3 and sets
     * selectedPosition to 3. Clicking row 3 again clears it and resets selectedPosition to -1.
     */
    private void handleItemClick(int position) {
        if (position < 0 || position >= choicesList.size()) return;

        if (isMultiSelect) {
            // Multi-select mode: toggle selection
            Poll.Choices contestant = choicesList.get(position);
            contestant.setSelected(!contestant.isSelected());
            notifyItemChanged(position);
        } else {
            // Single-select mode: deselect previous and select current
            if (selectedPosition == position) {
                // Clicking the already selected item - deselect it
                choicesList.get(position).setSelected(false);
                notifyItemChanged(position);
                selectedPosition = -1;
            } else {
                // Deselect previous selection
                if (selectedPosition != -1) {
                    choicesList.get(selectedPosition).setSelected(false);
                    notifyItemChanged(selectedPosition);
                }

                // Select new item
                choicesList.get(position).setSelected(true);
                notifyItemChanged(position);
                selectedPosition = position;
            }
        }

        // Notify listener
        if (listener != null) {
            listener.onItemClick(position, choicesList.get(position));
            // The count is recomputed by scanning every choice, so it covers selections made in
            // either mode.
            listener.onSelectionChanged(getSelectedCount());
        }
    }

    @Override
    public int getItemCount() {
        return choicesList.size();
    }

    // Get selected contestants
    public List<Poll.Choices> getSelectedContestants() {
        List<Poll.Choices> selected = new ArrayList<>();
        for (Poll.Choices contestant : choicesList) {
            if (contestant.isSelected()) {
                selected.add(contestant);
            }
        }
        return selected;
    }

    // Get selection count
    public int getSelectedCount() {
        int count = 0;
        for (Poll.Choices contestant : choicesList) {
            if (contestant.isSelected()) {
                count++;
            }
        }
        return count;
    }

    // Select all (multi-select mode only)
    public void selectAll() {
        // Does nothing in single-select mode, so that mode never gets more than one checked row
        // from here.
        if (isMultiSelect) {
            for (Poll.Choices contestant : choicesList) {
                contestant.setSelected(true);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectionChanged(getSelectedCount());
            }
        }
    }

    // Deselect all
    public void deselectAll() {
        for (Poll.Choices contestant : choicesList) {
            contestant.setSelected(false);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
        if (listener != null) {
            // Zero is sent directly because every choice was just cleared.
            listener.onSelectionChanged(0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox_contestant);
            textName = itemView.findViewById(R.id.text_contestant_name);
        }
    }
}
