/*
 * Empty class that declares no fields or methods.
 */
package com.talritor.tvguide.program.widget;

public class ProgramGuideMenu {
}
