package com.sollevia.rtl.gigyaaccountlib.model;

/**
 * This model holds the required fields allowing to tag a Gigya account during account creation
 */
public class CreationTag
{

    private String mCreatedBy;
    private String mCreationBrand;
    private String mCreationReferer;

    /**
     *
     * @param createdBy who created the account
     * @param creationBrand the creation brand
     * @param creationReferer the referer allowing to identify where the creation is coming from
     */
    public CreationTag(String createdBy, String creationBrand, String creationReferer){
        mCreatedBy = createdBy;
        mCreationBrand = creationBrand;
        mCreationReferer = creationReferer;
    }

    public String getCreatedBy()
    {
        return mCreatedBy;
    }

    public String getCreationBrand()
    {
        return mCreationBrand;
    }

    public String getCreationReferer()
    {
        return mCreationReferer;
    }

}
