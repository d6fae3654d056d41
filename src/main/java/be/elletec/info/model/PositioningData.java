/*
 * Serializable placement record of four ints (level, position, model and index), set once in the
 * constructor with no setters. It also declares int constants for model values and string key
 * names matching the four fields.
 */
package be.elletec.info.model;

import java.io.Serializable;

public class PositioningData implements Serializable {

  /**
   * The constructor does not check model against these constants; any int is stored.
   */
  public static final int OTHER_NEWS_BIG_ARTICLE = 6;

  public static final int OTHER_NEWS_BIG_ARTICLE_AND_SMALL_OTHERS = 7;

  public static final int OTHER_NEWS_SIDE_BY_SIDE = 5;

  public static final int HEADER_MODEL_HORIZONTAL = 1;

  public static final int HEADER_MODEL_SIDE_BY_SIDE = 3;


  public static final String KEY_LEVEL = "LEVEL";

  public static final String KEY_POSITION = "POSITION";

  public static final String KEY_MODEL = "MODEL";

  public static final String KEY_INDEX = "INDEX";


  private int mLevel;

  private int mPosition;

  private int mModel;

  private int mIndex;


  public PositioningData(int level, int position, int model, int index) {
    mLevel = level;
    mPosition = position;
    mModel = model;
    mIndex = index;
  }

  public int getLevel() {
    return mLevel;
  }

  public int getPosition() {
    return mPosition;
  }

  public int getModel() {
    return mModel;
  }

  public int getIndex() {
    return mIndex;
  }


  /**
   * Prints the field values under their m-prefixed names.
   */
  @Override
  public String toString() {
    return "PositioningData{" +
        "mLevel=" + mLevel +
        ", mPosition=" + mPosition +
        ", mModel=" + mModel +
        ", mIndex=" + mIndex +
        '}';
  }
}
