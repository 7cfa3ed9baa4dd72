/*
 * Lifecycle for screen sub-panels: bind a group and owner, add children, then reset per-use state.
 */
package com.seldanix.bubble.screen.parts;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 所有变成员的物体，将他们统称为MemberAct，以规范，成员初始化和移除
 * 此成员一般有主变量管理，属于单纯数据，或数据Group（属于数据类型的）
 */
public interface MemberAct {
	public void init(Group group, Object obj);
	public void addField();
	public void initField();
	
}
