/*
 * Builds one game animal from the GameData row for its id and wraps it in a Sprite. Each run call
 * moves it sideways while its sprite status is 1, unless it is caught or stunned. paint draws it
 * at a depth taken from its y.
 */
package com.calvano.hunter.mm;

public class Animal {
	int id;
	String name;
	byte mode;
	byte centerY;
	byte h;
	byte w;
	byte speed;
	short str;
	short score;
	byte size;
	byte row;
	
	Sprite s;
	boolean isCatched, isExcape;
	int stunTime;
	
	public Animal(int dbID, byte row) {
		id=dbID;
		name = GameData.animalName[id]; 
		// Columns 0 to 7 of the row are copied in order; the byte casts keep only the low 8 bits
		// of each short.
		mode=(byte) GameData.animalData[id][0];
		centerY=(byte) GameData.animalData[id][1];
		h=(byte) GameData.animalData[id][2];
		w=(byte) GameData.animalData[id][3];
		speed=(byte) GameData.animalData[id][4];
		str=GameData.animalData[id][5];
		score=GameData.animalData[id][6];
		size=(byte) GameData.animalData[id][7];
		this.row = row;
		
		s=new Sprite(mode);
		s.visible=true;
	}
	
	/**
	 * 设置动物信息
	 */
	void setSpriteDirection(int x,int y,int dir){
		s.x=(short) x;
		s.y=(short) y;
		s.dir=(byte) dir;
		// Resets the animation to frame 0 and clears isExcape so the animal starts a new pass at
		// its normal speed.
		s.nextStatus=s.curStatus=s.index=0;
		isExcape=false;
	}
	
	void paint(){
		// The draw level grows with y, so y=120 gives 1120; status 6 uses a fixed 5000 instead.
		final int lev=s.y + 1000;
		if(s.curStatus==6){
			s.paint(5000);
		}
		else{
			s.paint(lev);
			if(s.curStatus==1 && s.index==3){
				// Spawns an effect 12 pixels behind the direction of travel: x+12 when moving left
				// (dir 3), x-12 otherwise.
				Effect.addEffect(s.x + (s.dir==3?12:-12), s.y, Tools.nextInt(5, 6), 0, lev);
			}
		}
	}
	
	void run(){
		if(isCatched){
			return;
		}
		// A stunned animal neither moves nor animates; an effect is shown above it on every fourth
		// game tick.
		if (stunTime > 0){
			stunTime--;
			if(GameCanvas.gameTime % 4 == 0){
				Effect.addEffect(s.x, s.y - 40, 4, 0, s.y + 1000);
			}
			return ;
		}
		int tempSpeed = 0;
		if (Rank.snowTime > 0){
			// Integer halving, so speed 5 gives tempSpeed 2 and a step of 3. An escaping animal
			// ignores this and moves 24.
			tempSpeed = speed/2;
		}
		if (s.curStatus == 1){
			switch (s.dir){
			case 1:
				s.x += isExcape ? 24 : speed - tempSpeed;
				break;
			case 3:
				s.x -= isExcape ? 24 : speed - tempSpeed;
				break;
			}
		}
		s.run();
	}
	
}
