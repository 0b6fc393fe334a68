package com.calvano.hunter.mm;

//游戏内关卡数据类
public class SceneData{
	/**
	 * The fields are package-private, so only classes in this package set them.
	 */
	byte type;//类型
	int score;//该关的本身分数
	byte[] row0;
	byte[] row1;
	byte[] row2;
	byte id;//编号
}
