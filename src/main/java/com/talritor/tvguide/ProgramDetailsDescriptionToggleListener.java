/*
 * Toggles the program description each tap, using the activity's expanded flag as shared state.
 * Expanding sets the text's maxLines to the activity's maxLines value. Collapsing returns to 5
 * lines with an end ellipsis, scrolls back to the top and adjusts focus. Each branch swaps the
 * arrow icon.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsDescriptionToggleListener implements View.OnClickListener {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsDescriptionToggleListener(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.detailsActivity.expanded) {
            this.detailsActivity.expanded = true;
            ProgramDetailsActivity.getDescriptionText(this.detailsActivity).setMaxLines(this.detailsActivity.maxLines);
            ProgramDetailsActivity.getToggleIcon(this.detailsActivity).setImageResource(R.drawable.arrow_right_normal);
        } else {
            this.detailsActivity.expanded = false;
            // Only the collapse branch touches focusability: the expanded view becomes focusable
            // and the collapsed view stops being focusable.
            ProgramDetailsActivity.getExpandedView(this.detailsActivity).setFocusable(true);
            ProgramDetailsActivity.getCollapsedView(this.detailsActivity).setFocusable(false);
            ProgramDetailsActivity.getDescriptionText(this.detailsActivity).setMaxLines(5);
            // Scrolling to 0,0 makes the shortened text start at its first line rather than where
            // the long view was scrolled.
            ProgramDetailsActivity.getDescriptionScroll(this.detailsActivity).scrollTo(0, 0);
            // valueOf("END") resolves to TruncateAt.END; a name not in the enum would throw
            // IllegalArgumentException.
            ProgramDetailsActivity.getDescriptionText(this.detailsActivity).setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            ProgramDetailsActivity.getToggleIcon(this.detailsActivity).setImageResource(R.drawable.arrow_pressed);
        }
        // The expand header and footer show only when maxLines exceeds 10. Otherwise
        // they are hidden.
        if (this.detailsActivity.maxLines <= 10) {
            // Example: maxLines 10 hides both and 11 shows both, the same in either toggle
            // direction.
            ProgramDetailsActivity.getExpandHeader(this.detailsActivity).setVisibility(View.GONE);
            ProgramDetailsActivity.getExpandFooter(this.detailsActivity).setVisibility(View.GONE);
        } else {
            ProgramDetailsActivity.getExpandHeader(this.detailsActivity).setVisibility(View.VISIBLE);
            ProgramDetailsActivity.getExpandFooter(this.detailsActivity).setVisibility(View.VISIBLE);
        }
    }
}
