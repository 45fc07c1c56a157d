/*
 * Carries the parameters of one browse request (object id, filter, start index, requested count,
 * sort criteria and a media type selector), with a toString that prints every field.
 */
package com.android.dlna.server;

public class BrowseArgs {
    String object_id;
    String filter;
    int starting_index;
    int requested_count;
    String sort_criteria;
    // for selecting media type for browsing
    int mediaType;

    @Override
    public String toString() {
        return "BrowseArgs [object_id=" + object_id + ", filter=" + filter
                + ", starting_index=" + starting_index + ", requested_count="
                + requested_count + ", sort_criteria=" + sort_criteria
                + ", mediaType=" + mediaType + "]";
    }

}
