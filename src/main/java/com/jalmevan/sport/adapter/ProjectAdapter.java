/*
 * Shows a list of Project models in a RecyclerView, each row holding the project name and a letter
 * avatar. Every position reports the single TYPE_PROJECT kind, so onCreateViewHolder always
 * inflates item_project. onBindViewHolder fills the name view and the avatar from the project at
 * that position.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.jalmevan.sport.R;
import com.jalmevan.sport.model.Project;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Project> projectArr;

    /**
     * The only view type. getItemViewType returns it for every position, which is what lets the
     * switch in onCreateViewHolder always find a layout.
     */
    static final int TYPE_PROJECT = 1;

    public ProjectAdapter(Context context, ArrayList<Project> projectArr) {
        this.mContext = context;
        this.projectArr = projectArr;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_PROJECT:
                view = this.inflater.inflate(R.layout.item_project, parent, false);
                break;
        }
        return new ProjectViewHolder(view);
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public AvatarImageView ivImage;

        public ProjectViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            ivImage = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        Project project = this.projectArr.get(position);
        // A null entry binds nothing.
        if (project == null) {
            return;
        }
        String name = project.getName();
        if (name != null && !name.equals("")) {
            // The avatar text is the first character and the whole name is the colour seed, e.g.
            // "Bridge" shows "B". Null or empty names skip the call, since substring(0, 1) would
            // throw on an empty string.
            holder.ivImage.setTextAndColorSeed(name.substring(0, 1), name);
        }

        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        return this.projectArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PROJECT;
    }
}
