/*
 * Region tree for a picker: each JsonBean is a named top level with its cities, and each CityBean
 * lists its area names as plain strings. getPickerViewText supplies the name to display.
 */
package com.elbetia.monitor.bean;

import java.util.List;

import picker.PickerViewData;

public class JsonBean implements PickerViewData
{
   private String name;
   /**
    * The field is named city although its accessors say CityList, so a field-name-based JSON
    * mapping reads the key city.
    */
   private List<CityBean> city;
   
   public List<CityBean> getCityList() {
      return city;
   }
   
   public String getName() {
      return name;
   }
   
   @Override
   public String getPickerViewText() {
      return this.name;//选择器中显示的文字
   }
   
   public void setCityList(List<CityBean> cityList) {
      this.city = cityList;
   }
   
   public void setName(String name) {
      this.name = name;
   }
   
   public static class CityBean
   {
      private String name;
      private List<String> area;//地区列表,这里只存地区名
      
      public List<String> getArea() {
         return area;
      }
      
      public String getName() {
         return name;
      }
      
      public void setArea(List<String> area) {
         this.area = area;
      }
      
      public void setName(String name) {
         this.name = name;
      }
   }
}
