/*
 * A pooled spine actor placed on a staggered bubble grid. It tracks its cell, whether a ball is
 * present and a deal order, and setSpecialNum picks one of eight skins and loops its animation.
 */
package com.seldanix.bubble.actor;

import com.badlogic.gdx.utils.Pool;
import com.seldanix.bubble.spine.MySpineActor;

public class PropCircle extends MySpineActor implements Pool.Poolable{
    public static final float r =32.5f;
    public static final float LEFT=2.5f;//隔开两边
    private int row;
    private int column;
    private boolean isHaveBall=false;
    private int dealOrder=0;

    public PropCircle() {
        super("spine/spineGame/propArrive/tsxc.json");
        setVisible(false);
    }

    public void setDealOrder(int dealOrder) {
        this.dealOrder = dealOrder;
    }

    public int getDealOrder() {
        return dealOrder;
    }

    public void setHaveBall(boolean haveBall) {
        isHaveBall = haveBall;
    }

    public boolean isHaveBall() {
        return isHaveBall;
    }

    public void setHLPos(int h, int l, float startY) {
        this.row =h;
        this.column =l;
        // Odd rows shift right by r to stagger, and each row steps down by 2r-10 = 55. For
        // example, h 1, l 2 and startY 1000 give x 197.5 and y 912.5.
        float x=(h%2==0)?(l*2*r+LEFT+r):(l*2*r+LEFT+2*r);
        float y1=startY-r-h*(2*r-10);//压的多一点
        setPosition(x,y1);
    }

    public void setH(int h) {
        this.row = h;
    }

    public void setL(int l) {
        this.column = l;
    }

    public int getL() {
        return column;
    }

    public int getH() {
        return row;
    }

    @Override
    public void reset() {
        setVisible(false);
        isHaveBall=false;
        dealOrder=0;
    }

    public void setSpecialNum(int specialNum){
        if(specialNum<0)
            return;
        String[] skins={"hong","zi","qing","lv","huang","lan","fen","bai"};
        // If the same skin is already set it returns, so the looping animation does not restart;
        // specialNum must be below 8.
        if(getSkeleton().getSkin()!=null&&getSkeleton().getSkin().getName().equals(skins[specialNum]))
            return;

        getSkeleton().setSkin(skins[specialNum]);
        setAnimation("animation",true);
    }
}
