/*
 * Holds a three-level category tree. A first-level node lists SecondCategoryEntity items, and each
 * of those lists ChildCategoryEntity items. Besides id and name, the second level carries
 * selectName and the third level a selected flag, both set on the device to track the user's
 * choice. Every list getter returns the stored reference, or null if none was set.
 */
package com.syvolio.main.entity;

import com.syvolio.main.httplib.model.BaseBean;

import java.util.List;

/**
 * A first-level video category with its second- and third-level children.
 */
public class CategoryFirstEntity extends BaseBean {

    private String studyCategoryId;
    private String name;
    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<SecondCategoryEntity> studyCategorySecondVos;

    public String getStudyCategoryId() {
        return studyCategoryId;
    }

    public void setStudyCategoryId(String studyCategoryId) {
        this.studyCategoryId = studyCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SecondCategoryEntity> getStudyCategorySecondVos() {
        return studyCategorySecondVos;
    }

    public void setStudyCategorySecondVos(List<SecondCategoryEntity> studyCategorySecondVos) {
        this.studyCategorySecondVos = studyCategorySecondVos;
    }

    /**
     * A second-level category; selectName is a label set on the device.
     */
    public class SecondCategoryEntity extends BaseBean {
        /**
         * SecondCategoryEntity is a non-static inner class, so each instance holds a hidden
         * reference to a CategoryFirstEntity. Building one with new takes an outer instance, as in
         * outer.new SecondCategoryEntity(), unlike the static ChildCategoryEntity.
         */
        private String studyCategoryId;
        private String name;
        /**
         * Not one of the id or name fields. It stays null until the device code sets it.
         */
        private String selectName;
        private List<ChildCategoryEntity> studyCategoryThirdVos;

        public String getStudyCategoryId() {
            return studyCategoryId;
        }

        public void setStudyCategoryId(String studyCategoryId) {
            this.studyCategoryId = studyCategoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSelectName() {
            return selectName;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        public List<ChildCategoryEntity> getStudyCategoryThirdVos() {
            return studyCategoryThirdVos;
        }

        public void setStudyCategoryThirdVos(List<ChildCategoryEntity> studyCategoryThirdVos) {
            this.studyCategoryThirdVos = studyCategoryThirdVos;
        }
    }

    /**
     * A third-level category; isSelected is toggled on the device.
     */
    public static class ChildCategoryEntity extends BaseBean {
        private String studyCategoryId;
        private String name;
        /**
         * Every new child starts unselected. The flag lives only in this object, so a freshly
         * loaded tree has no selections.
         */
        private boolean isSelected = false;

        public String getStudyCategoryId() {
            return studyCategoryId;
        }

        public void setStudyCategoryId(String studyCategoryId) {
            this.studyCategoryId = studyCategoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * The bean pair isSelected/setSelected names a boolean property "selected", not
         * "isSelected".
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
