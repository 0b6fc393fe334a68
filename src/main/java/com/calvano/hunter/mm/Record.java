/*
 * Saves and loads game progress in two app-private files: one holds the raw Message.PPData flag
 * bytes, the other Rank and Lottery state. readDB reads fields in exactly the order writeDB writes
 * them, so a change to one must be mirrored in the other. Two-level int arrays are stored as a
 * count byte, then per row a count byte and its ints, with 0 standing for null or empty.
 */
package com.calvano.hunter.mm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Record {
	
	final static String FILEPATH = "/data/data/com.calvano.hunter.mm/files/hunter_mm";
	final static String filename = "hunter_mm";
	static String smsName = "huntersms_mm";
	static byte RECORDMAX = 2;
	
	static void readSmsDB() {
		try {
			FileInputStream in = GMIDlet.context
					.openFileInput(smsName);
			DataInputStream dis = new DataInputStream(in);
			
			// Fills the existing Message.PPData array, so it must be allocated first; a missing
			// file is ignored and the flags keep their current values.
			dis.read(Message.PPData);
			
			dis.close();
		} catch (Exception e) {
			
		};

	}

	public static void writeSmsDB() {
		try {
			FileOutputStream out = GMIDlet.context
					.openFileOutput(smsName, 0);
			DataOutputStream dos = new DataOutputStream(out);
			
			// Writes exactly PPData.length bytes, which readSmsDB reads back into an array of the
			// same length.
			dos.write(Message.PPData);
			
			dos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	static boolean writeDB() {

		try {
			FileOutputStream out = GMIDlet.context
					.openFileOutput(filename, 0);
			DataOutputStream dos = new DataOutputStream(out);
			dos.writeInt(Rank.rankID);
			dos.writeInt(Rank.score);
			dos.writeInt(Lottery.gemNum);
			dos.writeInt(Rank.totalScore);
			dos.writeBoolean(Rank.openNewMode);
			dos.writeInt(Rank.limitedScore);
			// write(int) stores only the low byte, which readDB reads back with readByte.
			dos.write(Rank.ropeType);
			
			// getVector returns null for an empty item list, which writeArray saves as a single 0.
			writeArray(dos,getVector(Rank.vItem));
			
			// The teachData length is not stored, so readDB relies on the array having the same
			// length when it reads.
			for(int i=0 ;i< Rank.teachData.length;i++){
				dos.writeInt(Rank.teachData[i]);
			}
			
			out.close();
			dos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	public static boolean fileIsExists() {
		File f = GMIDlet.context.getFileStreamPath(filename);
		return f.exists();
	}
	
	public static void createFile() {
		File f = new File(FILEPATH);

		// Creates only the parent directory of FILEPATH, not the file itself.
		if (!f.exists())
			f.getParentFile().mkdirs();
	}
	
	public static void deleteFile() {
		File f = new File(FILEPATH);
		if (f.exists()) {
			f.delete();
			}
	}
	
	static void writeVector(DataOutputStream dos,Vector<int[]> v)throws IOException{
		if(v!=null && v.size()!=0){
			// Each count takes one byte, and readVector reads it back with signed readByte.
			dos.writeByte(v.size());
			
			for(int i=0;i<v.size();i++){
				int[] temp = v.elementAt(i);
				dos.writeByte(temp.length);
				
				for(int j=0;j<temp.length;j++){
					dos.writeInt(temp[j]);
				}
			}
		}else{
			dos.writeByte(0);
		}
	}
	
	static Vector readVector(DataInputStream dis)throws IOException{
		Vector v = new Vector();
		int len = dis.readByte();
		if(len!=0){
			for(int i=0; i<len; i++){
				
				int len2 = dis.readByte();
				int[] temp = new int[len2];
				
				for(int j=0;j<temp.length;j++){
					temp[j] = dis.readInt();
				}
				v.addElement(temp);
			}
		}
		
		return v;
	}
	
	static void writeArray(DataOutputStream dos,int[][] array) throws IOException{
		// A null array and a null row both write 0, and readArray turns a 0 row back into null.
		if(array == null){
			dos.writeByte(0);
		}else{
			dos.writeByte(array.length);
			
			for(int i=0;i<array.length;i++){
				
				if(array[i] == null){
					dos.writeByte(0);
				}else{
					dos.writeByte(array[i].length);
					
					for(int j=0;j<array[i].length;j++){
						dos.writeInt(array[i][j]);
					}
				}
			}
		
		}
	}
	
	static int[][] readArray(DataInputStream dis) throws IOException{
		int[][] array = null ;
		
		// Returns null when the count is 0, so callers must check before iterating.
		int len = dis.readByte();
		if(len!=0){
			array = new int[len][];
			
			for(int i=0;i<array.length;i++){
				
				int tmp=dis.readByte();
				if(tmp!=0){
					
					array[i]=new int[tmp];
					for(int j=0;j<array[i].length;j++){
						array[i][j] = dis.readInt();
					}
				}
			}
		}
		
		
		return array;
	}
    
	public static int[][] getVector(Vector v){		
		int len = v.size();
		int[][] temp = null; 
		if(len != 0){
			temp = new int[len][];
			// copyInto puts the vector's int[] references into the new outer array and throws if
			// an element is not an int[].
			v.copyInto(temp);
		}
		return temp;
	}
	
	static boolean readDB() {

		FileInputStream in = null;
		try {
			in = GMIDlet.context
					.openFileInput(filename);
			
			DataInputStream dis = new DataInputStream(in);
			
			Rank.rankID = dis.readInt();
			Rank.score = dis.readInt();
			Lottery.gemNum = dis.readInt();
			Rank.totalScore = dis.readInt();
			Rank.openNewMode = dis.readBoolean();
			Rank.limitedScore = dis.readInt();
			Rank.ropeType = dis.readByte();
			
			// The item list is replaced, not merged, on each load.
			Rank.vItem = new Vector<int []>();
			int[][] temp = readArray(dis);
			// 存档中没有道具时readArray返回null
			if(temp!=null){
				for(int i =0;i<temp.length;i++){
					Rank.vItem.addElement(temp[i]);
				}
			}
			
			for(int i=0;i<Rank.teachData.length;i++){
				Rank.teachData[i] = dis.readInt();
			}
			
			in.close();
			dis.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				in.close();
				return false;
			} catch (Exception ee) {
			}
		}
		return false;

	}

	
}
