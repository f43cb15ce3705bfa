package com.drarono.partner.model;

/**
 * 省份（选择城市列表的一项），按 provinceCode 分组
 */
public class Province implements Groupable {

	/**
	 * 分组索引："#" 当前定位城市，"*" 直辖市，其余为首字母
	 */
	public String provinceCode;
	private String provinceId;
	private String provinceName;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	@Override
	public String getGroupName() {
		return provinceCode;
	}
}
