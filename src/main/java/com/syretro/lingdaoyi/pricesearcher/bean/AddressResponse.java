/*
 * Parsed reply holding the address tree, nested three levels deep: province entries hold city
 * lists, and each city holds its region list. The classes have only getters, so their values come
 * only from the parsed reply. Each level is an inner class of the level above.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import java.util.List;

import org.base.net.response.BaseResponse;

/**
 * The system address tree: provinces, their cities and the cities' regions, read to fill the region
 * picker.
 */
public class AddressResponse implements BaseResponse {

    private DataEntity data;
    private int statusCode;
    private boolean success;

    public DataEntity getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Wraps the province list that sits under data.
     */
    public class DataEntity {
        private List<SystemAddressListEntity> systemAddressList;

        public List<SystemAddressListEntity> getSystemAddressList() {
            return systemAddressList;
        }

        /**
         * One province: its id and name as strings, and its cities.
         */
        public class SystemAddressListEntity {
            private String proId;
            private String proName;
            private List<CityListEntity> cityList;

            public String getProId() {
                return proId;
            }

            public String getProName() {
                return proName;
            }

            public List<CityListEntity> getCityList() {
                return cityList;
            }

            /**
             * One city. Its id is an int, unlike the string province id.
             */
            public class CityListEntity {
                private int cityId;
                private String cityName;
                private List<RegionListEntity> regionList;

                public int getCityId() {
                    return cityId;
                }

                public String getCityName() {
                    return cityName;
                }

                public List<RegionListEntity> getRegionList() {
                    return regionList;
                }

                /**
                 * A region carries only its name, with no id.
                 */
                public class RegionListEntity {
                    private String regionName;

                    public String getRegionName() {
                        return regionName;
                    }
                }
            }
        }
    }
}
