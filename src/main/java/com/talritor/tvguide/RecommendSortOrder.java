package com.talritor.tvguide;

/**
 * Order of the comment rows in RecommendAdapter: by time, oldest first (LENG_ASC) or newest first
 * (LENG_DESC).
 */
public enum RecommendSortOrder {
    LENG_ASC, LENG_DESC
}
