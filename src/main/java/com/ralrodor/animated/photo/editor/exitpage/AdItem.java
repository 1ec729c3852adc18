/*
 * Plain holder for one promoted app entry, filled from the cache JSON.
 */
package com.ralrodor.animated.photo.editor.exitpage;

class AdItem {

    String title;
    String link;
    String iconUrl;
    String packageName;
    String localUrl;
    int version;

    AdItem() {

        version = 0;
    }
}
