/*
 * Lists the four icon categories MainRecomm, Prog, ProgInst and Channel.
 */
package com.talritor.tvguide;

public enum IconType {
    MainRecomm,
    Prog,
    ProgInst,
    Channel
}
