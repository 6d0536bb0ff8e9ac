/*
 * Adds an OTOData payload, null until set, to BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class OTOInfo extends BaseInfo {

  private OTOData data;


  public OTOData getData() {
      return data;
  }


  public void setData(OTOData data) {
      this.data = data;
  }

}
