package com.zz.microanswer.recyclerview.rvInterface;

/**
 * Callbacks for dragging items in a recycler list; positions are adapter positions.
 */
public interface ItemDragInterface {

    /**
     * item remove
     * @param adapterPosition
     */
    void itemRemove(int adapterPosition);

    /**
     * item移动过程
     * @param startPos 开始item的位置
     * @param endPos 拖动到的位置
     */
    void itemMove(int startPos, int endPos);
}
