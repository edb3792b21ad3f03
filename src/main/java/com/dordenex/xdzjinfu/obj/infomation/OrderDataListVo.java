/*
 * Carries the attributes of one order data item, mixing string identifiers and labels with two
 * numeric type codes, through plain getters and setters. Values are stored exactly as given, and
 * nothing checks that the category, type and subtype fields agree with one another.
 */
package com.dordenex.xdzjinfu.obj.infomation;

import java.io.Serializable;

public class OrderDataListVo implements Serializable {
	
	private String tid;
	
	private String serialNo;
	
	/**资料类别**/
	private String dataCategory;
	
	private String url;
	
	private String icon;
	
	/**资料类型**/
	private String dataType;
	
	/**影像类别*/
	private Integer imageType;
	
	/**文件类别*/
	private Integer fileType;

	/**资料小类*/
	private String dataInfoType;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getDataCategory() {
		return dataCategory;
	}

	public void setDataCategory(String dataCategory) {
		this.dataCategory = dataCategory;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBiztemplateItemid() {
		return biztemplateItemid;
	}

	public void setBiztemplateItemid(String biztemplateItemid) {
		this.biztemplateItemid = biztemplateItemid;
	}

	public String getBiztemplateItemName() {
		return biztemplateItemName;
	}

	public void setBiztemplateItemName(String biztemplateItemName) {
		this.biztemplateItemName = biztemplateItemName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Returns the boxed value, which is null until setImageType runs; assigning it straight to an
	 * int then throws NullPointerException.
	 */
	public Integer getImageType() {
		return imageType;
	}

	public void setImageType(Integer imageType) {
		this.imageType = imageType;
	}

	/**
	 * Same as getImageType: this may return null.
	 */
	public Integer getFileType() {
		return fileType;
	}

	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}

	public String getDataInfoType() {
		return dataInfoType;
	}

	public void setDataInfoType(String dataInfoType) {
		this.dataInfoType = dataInfoType;
	}

	/**
	 * Declared after the accessors that use them; Java resolves fields regardless of position, so
	 * these behave like the fields above.
	 */
	private String biztemplateItemid;
	
	private String biztemplateItemName;

}
