/*
 * Holds one synchronisation record's metadata and, in arrItem, a list of nested records of the
 * same type. getMaxVersion scans that list for the highest version number.
 */
package cn.zalveTo.application.winclass.common;

import java.util.ArrayList;

/**
 * 同步
 */
public class SynchronizeItem {
	
	private int fromMode;//来源模块
	private String flag;//标识
	private String userid;//用户id
	private int versions;//同步版本号
	private String synchronizeParameter;//参数
	private String typeid;//类型id
	/**
	 * Child records. The list may be null, which getMaxVersion treats the same as an empty list.
	 */
	private ArrayList<SynchronizeItem> arrItem;
	private String createtime;//创建时间
	private String OtherInfo;//必要数据

	public String getFlag() {
		return flag;
	}



	public void setFlag(String flag) {
		this.flag = flag;
	}



	public int getFromMode() {
		return fromMode;
	}



	public void setFromMode(int fromMode) {
		this.fromMode = fromMode;
	}



	public String getOtherInfo() {
		return OtherInfo;
	}



	public void setOtherInfo(String otherInfo) {
		OtherInfo = otherInfo;
	}





	public ArrayList<SynchronizeItem> getArrItem() {
		return arrItem;
	}



	public void setArrItem(ArrayList<SynchronizeItem> arrItem) {
		this.arrItem = arrItem;
	}



	public String getUserid() {
		return userid;
	}



	public void setUserid(String userid) {
		this.userid = userid;
	}



	public int getVersions() {
		return versions;
	}



	public void setVersions(int versions) {
		this.versions = versions;
	}



	public String getSynchronizeParameter() {
		return synchronizeParameter;
	}



	public void setSynchronizeParameter(String synchronizeParameter) {
		this.synchronizeParameter = synchronizeParameter;
	}



	public String getTypeid() {
		return typeid;
	}



	public void setTypeid(String typeid) {
		this.typeid = typeid;
	} 

	public String getCreatetime() {
		return createtime;
	}



	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	/**
	 * Only the children's versions count, not this item's own. The scan starts at -1, so a null or
	 * empty arrItem gives -1, and children with versions 2, 5 and 3 give 5. If every child's
	 * version is below -1, the result is still -1.
	 */
	public int getMaxVersion(){
		int max=-1;
		if(arrItem!=null){
			for(SynchronizeItem item:arrItem){
				if(item.getVersions()>max){
					max=item.getVersions();
				}
			}
			return max;
		}
		return -1;
	}

}
