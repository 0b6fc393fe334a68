package com.calvano.hunter.mm;

/**
 * No constructor, so every field starts at zero until assigned.
 */
public class Bow {
	byte id;
	byte imagePak;	//外观
	short hp;	//威力
	byte loss;	//消耗HP
	byte baseSpeed;	//箭速
	byte upSpeed;	//增速
	short saveLine;	//安全线(满HP久拉力线)
	short powerLine;	//升级线(拉力升级线)
}
