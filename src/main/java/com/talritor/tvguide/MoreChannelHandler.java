/*
 * Runs the more-channel panel's UI work on the handler's thread, chosen by message code. Code 100
 * builds the views once, binds or rebinds the adapter to the panel's items, and swaps the empty
 * and content layouts. Code 20, sent when the list stops at its footer, shows the footer and calls
 * the loader while pages remain, and code 21 does nothing. Paging and the scroll-to-top request
 * come from static fields of ProgramMoreChannelActivity.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

final class MoreChannelHandler extends Handler {
	final MoreChannelPanel panel;

	MoreChannelHandler(MoreChannelPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			// list scrolled to the footer: request the next page if there is one
			if (panel.loader == null
					|| ProgramMoreChannelActivity.currentPage >= ProgramMoreChannelActivity.pageCount - 1) {
				// With pageCount 5, currentPage 4 gives 4 >= 4, so the footer is hidden and no
				// page is requested. currentPage 3 shows the footer and calls the loader's
				// onFailed, and a null loader also hides the footer.
				panel.footerView.setVisibility(View.INVISIBLE);

			} else {
				panel.footerView.setVisibility(View.VISIBLE);
				panel.loader.onFailed("");
			}
			break;

		case 21:
			// Scrolling stopped short of the footer, so there is nothing to do.
			break;

		case 100:
			// views are built lazily on the first refresh
			if (panel.listView == null) {
				LayoutInflater inflater = LayoutInflater.from(panel.context);
				View view = inflater.inflate(R.layout.program_more_channel, null);
				panel.listView = (ListView) view.findViewById(R.id.program_more_channel_listview);
				EditText view_search = (EditText) view.findViewById(R.id.program_recommend_top_comment);
				panel.contentLayout = (ViewGroup) view.findViewById(R.id.recommend_program_content_layout);
				panel.emptyLayout = (ViewGroup) view.findViewById(R.id.recommend_program_empty_layout);
				// The layout is added to the container only inside this branch, so it appears once
				// however often 100 is handled.
				panel.container.addView(view);
				panel.listView.setFocusable(false);
				panel.listView.setClickable(false);
				panel.footerView = panel.activity.getLayoutInflater().inflate(R.layout.social_comment_footer_view, null);
				panel.footerView.setVisibility(View.INVISIBLE);
				panel.footerView.findViewById(R.id.footer_blank);
				panel.footerView.findViewById(R.id.footer_main);
				// The footer is added before the adapter is set further down, which ListView
				// requires on older Android releases.
				panel.listView.addFooterView(panel.footerView);
				// Tapping the search field opens the comment screen through CommentClickListener.
				view_search.setOnClickListener(new CommentClickListener(panel));
				// This listener sends codes 20 and 21 back to this handler.
				panel.listView.setOnScrollListener(new LoadMoreScrollListener(panel));
			}

			if (ProgramMoreChannelActivity.isDataChanged) {
				// Posted so the jump to the top runs after this message has bound the new data;
				// ScrollToTopTask also clears isDataChanged.
				panel.listView.post(new ScrollToTopTask(this));
			}
			// The first refresh creates and attaches the adapter, and later ones reuse it through
			// updateData; either way LENG_DESC is set again before notifying.
			if (panel.adapter == null) {
				panel.adapter = new RecommendAdapter(panel.context, panel.items,
						panel.callback);
				panel.listView.setAdapter(panel.adapter);
				panel.adapter.setSortOrder(RecommendSortOrder.LENG_DESC);
				panel.adapter.notifyDataSetChanged();
			} else {
				panel.adapter.updateData(panel.items, panel.callback);
				panel.adapter.setSortOrder(RecommendSortOrder.LENG_DESC);
				panel.adapter.notifyDataSetChanged();
			}
			// The empty and content layouts swap with INVISIBLE rather than GONE, so each
			// keeps its layout space.
			if (panel.items != null && panel.items.size() > 0) {
				panel.emptyLayout.setVisibility(View.INVISIBLE);
				panel.contentLayout.setVisibility(View.VISIBLE);
			} else {
				panel.emptyLayout.setVisibility(View.VISIBLE);
				panel.contentLayout.setVisibility(View.INVISIBLE);
			}
			break;
		}

	}
}
