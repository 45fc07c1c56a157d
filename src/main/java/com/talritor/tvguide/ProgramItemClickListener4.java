/*
 * Opens ProgramDetailsActivity for the grid cell that was clicked, finding the item through the
 * index string stored in the cell's tag.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

// 项目监听类详情界面
final class ProgramItemClickListener4 implements View.OnClickListener{
    private ProgramGridAdapter2 adapter;

    ProgramItemClickListener4(ProgramGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View V) {
        String positionStr = (String)V.getTag();
        ProgramDefinitionItem item = (ProgramDefinitionItem)adapter.items.get(Integer.parseInt(positionStr));
        String prgrammId = item.programId;
        
        Intent intent = new Intent(adapter.context, ProgramDetailsActivity.class);
        // Items without a program id open nothing. Otherwise the item is sent as JSON, together
        // with a time window from the current time to TvGuideUtils.getNextDayTimeStr().
        if(prgrammId != null && prgrammId.length() > 0){
            intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(item));
            intent.putExtra("is_program_or_inst",true);
            intent.putExtra("program_time_start", TvGuideUtils.getCurrentDateTime());
            intent.putExtra("program_time_end", TvGuideUtils.getNextDayTimeStr());
            adapter.context.startActivity(intent);
        }
    }

}
