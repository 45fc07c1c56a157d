/*
 * Handles taps in the loaded program result list. A position past the loaded items, such as the
 * footer row, sets the loading flag and asks the activity for the next page. Any other row is
 * serialized to JSON and put in a Bundle, with a time window running from now to the next-day
 * time. The Bundle is sent to ProgramDetailsActivity.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class ProgramItemClickListener3 implements AdapterView.OnItemClickListener {

    private ProgramSearchActivity activity;
    
    public ProgramItemClickListener3(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // a click past the loaded items (the footer) loads the next page
        if (position >= ProgramSearchActivity.getLoadedItems(this.activity).size()) {
            ProgramSearchActivity.setLoadingMore(this.activity, true);
            ProgramSearchActivity.loadMoreResults(this.activity);
        } else {
            // Each entry in the loaded list is cast to ProgramDefinitionItem, so only that type
            // may be stored there.
            String programInfo = ProgramDefinitionItem.toJson((ProgramDefinitionItem) ProgramSearchActivity.getLoadedItems(this.activity).get(position));
            ProgramSearchActivity.getLogger(this.activity).logDebug("program info: " + programInfo.toString());
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_program_or_inst", true);
            // The details screen gets the program as a JSON string under this key, with the
            // boolean above set to true alongside it.
            bundle.putString("program_item_string", programInfo);

            Intent intent = new Intent(ProgramSearchActivity.getContext(this.activity), ProgramDetailsActivity.class);
            ProgramSearchActivity.getLogger(this.activity).logVerbose("programSearch sTime : " + TvGuideUtils.getCurrentDateTime() + " , eTime : " + TvGuideUtils.getNextDayTimeStr());
            // Each time helper reads the clock again, so these values are taken separately from
            // the ones written to the log line above.
            bundle.putString("program_time_start", TvGuideUtils.getCurrentDateTime());
            bundle.putString("program_time_end", TvGuideUtils.getNextDayTimeStr());
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
