package visitor;

/**
 * This class is used to represent a attr of one node. The return type of visitor is reduced 
 * to R and R can only be one class, while a node needs both a code part and a type part. 
 * So this class can put them together in one return structure. 
 */
public class retAttr {
  String code;
  String type;

  /**
   * Package-private, so only classes in package visitor can create one.
   */
  retAttr(String code, String type)
  {
    this.code = code;
    this.type = type;
  }

}
