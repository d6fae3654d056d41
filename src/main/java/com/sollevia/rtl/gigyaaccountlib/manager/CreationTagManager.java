package com.sollevia.rtl.gigyaaccountlib.manager;

import com.sollevia.rtl.gigyaaccountlib.model.CreationTag;

/**
 * This manager stores the creation tag to be used for the next account creation
 */
public class CreationTagManager
{

    private static final CreationTagManager ourInstance = new CreationTagManager();
    private CreationTag mCreationTag;

    public static CreationTagManager getInstance() {
        return ourInstance;
    }

    private CreationTagManager()
    {
    }

    /**
     * Gets the creation tag to be used
     * @return the creation tag ({@link com.sollevia.rtl.gigyaaccountlib.model.CreationTag})
     */
    public CreationTag getCreationTag()
    {
        return mCreationTag;
    }

    /**
     * Sets the creation tag to be used when creating the next Gigya account
     * @param creationTag the creation tag to be set
     */
    public void setCreationTag(CreationTag creationTag){
        mCreationTag = creationTag;
    }

    /**
     * Checks if a creation tag has been set for the creation of the next Gigya account
     * @return if the creation tag exists
     */
    public boolean hasCreationTag(){
        return mCreationTag != null;
    }
}
