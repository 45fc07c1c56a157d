/*
 * Records a vote on one mood of ProGramDetailMoodActivity's list. Moods sit in pairs (0 with 1, 2
 * with 3), and the activity's checked-state array says whether a position can still take a vote. A
 * counted vote updates the item's name and number, increments the activity's task sequence, pushes
 * the items to the adapter, disables the pair, and counts the vote in the mood map under the
 * position's 1-based key.
 */
package com.talritor.tvguide;

import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;

import java.util.HashMap;

public class MoodVoteHelper {
    public final ProGramDetailMoodActivity activity;

    public MoodVoteHelper(ProGramDetailMoodActivity activity) {
        this.activity = activity;
    }

    public void vote(int position) {
        // Positions outside the item list are ignored, e.g. -1, or 6 with six items.
        if (this.activity.moodItems.size() > position && position >= 0) {
            // A false entry means this position's pair has already taken a vote.
            if (!(ProGramDetailMoodActivity.getCheckedStates(this.activity)[position])) {
                // moods come in pairs: tell the user which one of the pair was already voted
                if ((position % 2) == 0) {
                    // The partner of even position p is p + 1, keyed p + 2: position 2 checks key
                    // "4" and shows description 3.
                    if (ProGramDetailMoodActivity.getMoodMap(this.activity).containsKey("" + (position + 2))) {
                        String notice = this.activity.getResources().getStringArray(R.array.mood_description)[position + 1];
                        if (notice != null) {
                            notice = this.activity.getText(R.string.mood_has_voted_notice) + notice;
                            Toast.makeText(ProGramDetailMoodActivity.getContext(this.activity), notice, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ((position % 2) == 1) {
                    // The partner of odd position p is p - 1, keyed p: position 3 checks key "3"
                    // and shows description 2.
                    if (ProGramDetailMoodActivity.getMoodMap(this.activity).containsKey("" + position)) {
                        String notice = this.activity.getResources().getStringArray(R.array.mood_description)[position - 1];
                        if (notice != null) {
                            notice = this.activity.getText(R.string.mood_has_voted_notice) + notice;
                            Toast.makeText(ProGramDetailMoodActivity.getContext(this.activity), notice, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                ProgramItem2 item = (ProgramItem2) this.activity.moodItems.get(position);
                if (item != null) {
                    String name = item.getName();
                    // The suffix is added once: "Happy" becomes "Happy + 1" and stays that way on
                    // later votes.
                    if (!name.contains(" + 1")) {
                        name = name + " + 1";
                    }
                    long number = item.getNumber();
                    item.setName(name);
                    item.setNumber(number + 1);
                    // The sequence is incremented before updateData so the adapter receives the
                    // new value together with the items.
                    ProGramDetailMoodActivity.incrementTaskSeq(this.activity,1);
                    ProGramDetailMoodActivity.getAdapter(this.activity).updateData(this.activity.moodItems,ProGramDetailMoodActivity.getTaskSeq(this.activity));
                    // Disables this position and its partner, so a later vote on either lands in
                    // the notice branch above.
                    ProGramDetailMoodActivity.getCheckedStates(this.activity)[position] = false;
                    if ((position % 2) == 0) {
                        ProGramDetailMoodActivity.getCheckedStates(this.activity)[position + 1] = false;
                    } else if ((position % 2) == 1) {
                        ProGramDetailMoodActivity.getCheckedStates(this.activity)[position - 1] = false;
                    }
                    // The map is created on first use.
                    if (ProGramDetailMoodActivity.getMoodMap(this.activity) == null) {
                        ProGramDetailMoodActivity.setMoodMap(this.activity, new HashMap());
                    }
                    if (ProGramDetailMoodActivity.getMoodMap(this.activity).containsKey("" + (position + 1))) {
                        // "2" stored under key "1" becomes "3"; an unparsable value turns into -1
                        // and is left as it was.
                        int state = DeviceUtils.parseIntOrDefault((String) ProGramDetailMoodActivity.getMoodMap(this.activity).get("" + (position + 1)), -1);
                        if (state >= 0) {
                            ProGramDetailMoodActivity.getMoodMap(this.activity).put("" + (position + 1), "" + (state + 1));
                        }
                    } else {
                        // A first vote for this key stores "1".
                        ProGramDetailMoodActivity.getMoodMap(this.activity).put("" + (position + 1), "1");
                    }
                }
            }
        }
    }
}
