/*
 * Maps an icon key given to the image loader to its local program-guide icon path.
 */
package com.talritor.tvguide;

final class UrlResolverImpl implements KeyConverter {
    UrlResolverImpl(BaseImageAdapter adapter) {}

    @Override
    public String translate(String input) {
        return AppStorage.getProgramGuideIconPath(input);
    }
}
