/*
 * Builds a named tree in which each node keeps a doubly linked list of children and a text buffer,
 * and resolves path expressions against it one token at a time. appendChild links a child at the
 * end of its parent's list and counts it. selectPath and selectNodes each consume one token, pick
 * this node, its parent or a child by name with an optional [n] or [last()-n] predicate, record
 * the position in selectedIndex, and recurse on the result. selectPath counts positions from 1,
 * while selectNodes counts from 0.
 */
package TorteTo;

import java.util.StringTokenizer;
import java.util.Vector;

public class PathNode extends BaseNode {
  private PathNode parent;
  private PathNode previousSibling;
  private PathNode nextSibling;
  private PathNode firstChild;
  private PathNode lastChild;
  /**
   * Holds the node's character content; setText replaces it and getText returns it as a String.
   */
  StringBuffer text = new StringBuffer();
  int index;
  int count;
  int originalIndex;

  private int childCount = 0;
  private String name="";
  /**
   * Written by the path selectors with the position that the predicate asked for.
   */
  private int selectedIndex= 0;
  private int level = 0;



  public PathNode() {
  }

  public PathNode(PathNode parent, int index) {
    this(parent, "", index);
  }

  public PathNode(PathNode parent, String name, int index) {
    this.name = name;
    this.parent = parent;
    this.index = index;
    originalIndex = index;
  }

  public void setLevel(int level){
    this.level = level;
  }

  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name = name;
  }

  public PathNode getParent(){
    return parent;
  }

  public int getChildCount(){
    return childCount;
  }

  public Vector getChildren(){
    // Returns detached copies that carry only name, index and text, with no parent, siblings or
    // children, so changing them leaves this tree untouched.
    Vector childList = new Vector(childCount);
    for(PathNode tmp = firstChild; tmp!=null; tmp = tmp.nextSibling) {
      PathNode pn = new PathNode(null, tmp.name, tmp.index);
      pn.setText(tmp.getText());
      childList.add(pn);
    }
    return childList;
  }



  /**
   * Walks the path given by st and returns the node it selects, or null
   * if nothing matches.
   */
  public PathNode selectPath(StringTokenizer st, boolean topNode, boolean isXPATH1) {
    String curName;
    PathNode result = null;
    curName = st.nextToken();
    // handle traversal character
    if (curName.equals(".")) {
      result = this;
    }
    else if(curName.equals("..")) {
      result = parent;
    }
    else {
      int index =0;
      int pos=0;
      String selector="";
      // A token such as item[2] is split into the name item and the selector 2.
      if ((index=curName.indexOf('['))>-1) {
        selector = curName.substring(index+1, curName.indexOf(']',index)).trim();
        curName = curName.substring(0, index).trim();
      }
      if(selector.length()>0 && firstChild!=null) {
        if(isNumeric(selector)) {
          index = parseNumber(selector);
          
          // With isXPATH1 the selector is taken as zero-based and shifted to one-based, so [0]
          // picks the first match.
          if(isXPATH1) index++;
          // The bounds check uses childCount, which counts all children and not only those
          // matching the name.
          if(index<1 || index>childCount) return null;
          if(!topNode) {
            for(result = firstChild; result!=null; result = result.nextSibling) {
              // For example, with children a, b, a and token a[2], index goes from 2 to 1 at the
              // first a, stays 1 at b and reaches 0 at the second a, which is returned; too few
              // matches leave result null.
              if(result.matches(curName)) index--;
              if(index==0) break;
            }
            if(result!=null) result.selectedIndex = parseNumber(selector);
          }
          else {
            // At the top level only position 1 is accepted, and the node itself is then picked
            // below if its name matches.
            if(index!=1) return null;
          }
        }
        else if(selector.startsWith("last()")) {
          index = pos = 0;
          if((pos = selector.indexOf('-')) >-1) {
            String val = selector.substring(pos+1).trim();
            if(!isNumeric(val)) return null;
            // last() alone counts 0 matches back and last()-n counts n matches back; an empty
            // number after the dash counts as numeric and parses as 0.
            index = parseNumber(val);
          }
          result = lastChild;
          // pos is childCount minus the offset, for example 4 for last()-1 with five children, and
          // it is stored as selectedIndex whatever the names are.
          pos = result.parent.childCount-index;
          for(; result!=null; result = result.previousSibling) {
            if(result.matches(curName)) {
              if(index==0) break;
              index--;
            }
          }
          if(result!=null) result.selectedIndex = pos;
        }
        else return null;
      }
      else if(!topNode) { // no predicate, first matching child
        // Without a usable predicate the first child whose name matches is taken, and a childless
        // node yields null.
        for(result = firstChild; result!=null; result = result.nextSibling)
          if(result.matches(curName)) break;
      }
    }

    // At the top level, a match on this node's own name overrides any child found above.
    if(topNode && matches(curName)) result = this;

    if(st.hasMoreTokens() && result!=null) {
      // The remaining tokens are resolved from the chosen node as non-top steps.
      return result.selectPath(st, false, isXPATH1);
    }
    return result;
  }
  /**
   * Walks the path given by xp and returns the node it selects, or null
   * if nothing matches.
   */
  public PathNode selectNodes(PathExpression xp) {
    String curName;
    PathNode result = null;
    curName = xp.nextToken();
    // handle current node
    if(curName.equals("@") || curName.equals("$")) {
      // In this syntax @ and $ stand for the current node, and .. yields null instead of moving to
      // the parent.
      result = this;
    }
    // handle traversal character
    else if(curName.equals("..")) {
      return null;
    }
    else {
      int index =0;
      int pos=0;
      String selector="";
      if ((index=curName.indexOf("["))>-1) {
        selector = curName.substring(index+1, curName.indexOf("]",index)).trim();
        curName = curName.substring(0, index).trim();
      }
      if(selector.length()>0 && firstChild!=null) {
        if(isNumeric(selector)) {
          index = parseNumber(selector);
          // Positions here are zero-based, so [0] is the first matching child, and any value from
          // childCount upward gives null.
          if(index<0 || index>=childCount) return null;
          for(result = firstChild; result!=null; result = result.nextSibling) {
            // For example, with children a, b, a and a[1], index becomes 0 at the first a and -1
            // at the second a, which is returned.
            if(result.matches(curName)) index--;
            if(index<0) break;
          }
          if(result!=null) result.selectedIndex = parseNumber(selector);
        }
        else if(selector.startsWith("last()")) {
          index = pos = 0;
          if((pos = selector.indexOf("-")) >-1) {
            String val = selector.substring(pos+1).trim();
            if(!isNumeric(val)) return null;
            index = parseNumber(val);
          }
          result = lastChild;
          pos = result.parent.childCount-index;
          for(; result!=null; result = result.previousSibling) {
            if(result.matches(curName)) {
              if(index==0) break;
              index--;
            }
          }
          if(result!=null) result.selectedIndex = pos;
        }
        else return null;
      }
      else {
        for(result = firstChild; result!=null; result = result.nextSibling)
          if(result.matches(curName)) break;
      }
    }

    if(xp.hasMoreTokens() && result != null) {
      return result.selectNodes(xp);
    }
    return result;
  }
  public boolean matches(String tname) {
    if(tname.length()==0 || tname.equals("*")) return true;
    return name.equalsIgnoreCase(tname);
  }

  private static boolean isNumeric(String str) {
    for(int i=0;i<str.length();i++) {
      if(!Character.isDigit(str.charAt(i))) return false;
    }
    return true;
  }

  private static int parseNumber(String str) {
    int x = 0;
    for(int i=0;i<str.length();i++) {
      // Only digit strings reach here; values beyond the int range wrap around.
      x=x*10 + str.charAt(i)-(int)'0';
    }
    return x;
  }

  public void appendChild(PathNode o) {
    o.parent = this;
    // Appending after lastChild keeps children in insertion order, and the very first child goes
    // through prependChild.
    insertAfter(lastChild, o);
  }

  //--------------------------------------------------------------------------------
  // sibling insertion functions
  //--------------------------------------------------------------------------------

  /**
   * insert a new node as a sibling following the node specified.
   */
  private void insertAfter(PathNode refNode, PathNode newNode) {
    // insert new node after refNode
    childCount++;
    // An empty list or a null reference node turns the insert into a prepend.
    if (firstChild == null || lastChild == null || refNode == null) {
      prependChild(newNode);
    }
    else {
      PathNode tmp = refNode.nextSibling;
      refNode.nextSibling = newNode;
      newNode.previousSibling = refNode;
      newNode.nextSibling = tmp;
      if(tmp==null) lastChild = newNode;
    }
  }
  /**
   * insert a new node as the first child.
   */
  private void prependChild(PathNode newNode) {
    // insert node before parents first child.
    if (firstChild == null) {
      lastChild = firstChild = newNode;
      newNode.nextSibling = null;
      newNode.previousSibling = null;
    }
    else {
      newNode.nextSibling = firstChild;
      firstChild.previousSibling = newNode;
      firstChild = newNode;
    }
  }

  public String getText() {
    return text.toString();
  }

  public void setText(String s) {
    text.setLength(0);
    text.append(s);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
