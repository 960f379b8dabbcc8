/*
 * Shows a list of MyNoti messages in a RecyclerView. onCreateViewHolder inflates one row layout
 * per holder, FeedHolder looks up its two text views once, and onBindViewHolder fills them from
 * the message at that position.
 */
package com.bridarel.army;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * RecyclerView adapter over messages: each row shows the title and the text of one MyNoti.
 */
public class FeedRecycleAdapter extends RecyclerView.Adapter<FeedRecycleAdapter.FeedHolder> {

	private final Context context;
	/**
	 * The list is kept by reference, not copied, so items added to it later appear only after the
	 * adapter is told through one of its notify methods.
	 */
	private final ArrayList<MyNoti> feed;

	public FeedRecycleAdapter(Context context, ArrayList<MyNoti> feed) {
		this.context = context;
		this.feed = feed;
	}

	@Override
	public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FeedHolder(LayoutInflater.from(context).inflate(R.layout.notificationlist4, parent, false));
	}

	@Override
	public void onBindViewHolder(FeedHolder holder, int position) {
		MyNoti noti = feed.get(position);
		holder.title.setText(noti.getTitle());
		holder.message.setText(noti.getMessage());
	}

	@Override
	public int getItemCount() {
		return feed.size();
	}

	static class FeedHolder extends RecyclerView.ViewHolder {
		final TextView title, message;

		FeedHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.namey);
			message = (TextView) v.findViewById(R.id.scorey);
			// The row layout also holds a frameme view, which message rows hide.
			v.findViewById(R.id.frameme).setVisibility(View.GONE);
		}
	}
}
