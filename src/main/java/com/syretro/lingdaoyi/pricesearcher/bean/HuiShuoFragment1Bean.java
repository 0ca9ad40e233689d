/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

public class HuiShuoFragment1Bean {
}
