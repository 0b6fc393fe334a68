package com.calvano.hunter.mm;

/**
 * 道具类
 */
public class Item {
	/**
	 * GameData.initItem sets id to the item's index and fills the other fields in file order.
	 */
	byte id;
	String name; // 道具名称
	byte infoImage; // 说明图
	byte type; // 道具类型
	short vaule; // 针对道具类型数值.
	byte icon; // 图标
}
