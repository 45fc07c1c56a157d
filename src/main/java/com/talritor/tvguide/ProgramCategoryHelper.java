/*
 * Has no state or behavior beyond a constructor that takes the category activity and stores
 * nothing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public class ProgramCategoryHelper {
    public ProgramCategoryHelper(CustomizationProgramCategoryActivity activity) {
        super();
    }
}
