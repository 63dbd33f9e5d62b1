/*
 * Bundles the block type and the content id that blockContent passes to submitBlock.
 */
package com.melsanor.business.common.ugc.block;

public class UgcBlockParam {

    public UGCBlockType type;
    public String content;

}
