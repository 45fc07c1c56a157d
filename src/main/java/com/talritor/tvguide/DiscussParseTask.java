/*
 * Runnable that parses an XML reply text into the comment screen's friend list. It then posts UI
 * message 107 to that screen's handler, so the handler runs only after the list is set.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

import java.io.ByteArrayInputStream;

public final class DiscussParseTask implements Runnable {
    private SocialCommentActivity activity;
    private String text;

    public DiscussParseTask(SocialCommentActivity socialCommentActivity, String text) {
        this.activity = socialCommentActivity;
        this.text = text;
    }

    @Override
    public final void run() {
        StringBuffer sb = new StringBuffer();
        // getBytes encodes the text with the platform default charset before parsing.
        SocialCommentActivity.setFriendList(this.activity, ProgramEventDefinitionItem.parseXml(new ByteArrayInputStream(this.text.getBytes()), sb));
        SocialCommentActivity.getUiHandler(this.activity).sendEmptyMessage(107);
    }
}
