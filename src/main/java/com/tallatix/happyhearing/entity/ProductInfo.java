/*
 * Represents one entry with a group type, product type and model type, plus flags marking it as a
 * title and as selected. Each constructor sets only its own arguments, leaving the other enums
 * null and both flags false. The constructors that take a product type with a group type or with a
 * model type are told apart by the second argument's type. Passing a null literal as that argument
 * therefore does not compile without a cast.
 */
package com.tallatix.happyhearing.entity;

import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductType;

public class ProductInfo {
    private EnumProductGroupType groupType;
    private EnumProductType productType;
    private EnumModelType modelType;
    private boolean isTitle;
    private boolean isSelect;

    public ProductInfo(EnumProductGroupType groupType) {
        this.groupType = groupType;
    }

    public ProductInfo(EnumProductType productType) {
        this.productType = productType;
    }

    public ProductInfo(EnumProductType productType, EnumProductGroupType groupType) {
        this.productType = productType;
        this.groupType = groupType;
    }

    public ProductInfo(EnumProductType productType, boolean isTitle) {
        this.productType = productType;
        this.isTitle = isTitle;
    }

    public ProductInfo(EnumProductType productType, EnumModelType modelType) {
        this.productType = productType;
        this.modelType = modelType;
    }

    public EnumProductGroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(EnumProductGroupType groupType) {
        this.groupType = groupType;
    }

    public EnumModelType getModelType() {
        return modelType;
    }

    public void setModelType(EnumModelType modelType) {
        this.modelType = modelType;
    }

    public EnumProductType getProductType() {
        return productType;
    }

    public void setProductType(EnumProductType productType) {
        this.productType = productType;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Starts with a newline, which places each entry on its own line when a list of them is
        // printed. The ternaries give the same text as printing the booleans directly.
        return "\nProductInfo{" +
                "groupType=" + groupType +
                ", productType=" + productType +
                ", modelType=" + modelType +
                ", isTitle=" + (isTitle ? "true" : "false") +
                ", isSelect=" + (isSelect ? "true" : "false") +
                '}';
    }
}
