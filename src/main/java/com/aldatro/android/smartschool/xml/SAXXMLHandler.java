/*
 * Builds a Root from chapter XML as a SAX handler. startElement begins a fresh Node, Node_ and
 * child list whenever a "node" tag opens and raises a flag. While the flag is set, characters
 * writes each non-empty text value into the current objects. endElement on "node" links child to
 * list, node to the shared list and that list to the root, then clears the flag.
 */
package com.aldatro.android.smartschool.xml;

import com.aldatro.android.smartschool.model.chapterdata.Node;
import com.aldatro.android.smartschool.model.chapterdata.Node_;
import com.aldatro.android.smartschool.model.chapterdata.Root;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXXMLHandler extends DefaultHandler {

	// Used to build up the content of a particular element.
	private String tempVal;
	/**
	 * Holds the qName of the most recently opened element, which characters compares against tag
	 * names.
	 */
	private String key;

	// Used to store the record currently being parsed.
	Node mainnodeclass = new Node();
	/**
	 * Collects every completed Node across the whole parse; rootval is pointed at this same list.
	 */
	private List<Node> main_node = new ArrayList<>();
	List<Node_> childnodelist;
	private Node_ child_node;

	List<Root> rootdata = new ArrayList<>();

	Root rootval = new Root();
	/**
	 * Returns the one Root instance the handler fills in place, so it is only complete once
	 * parsing has finished.
	 */
	public Root getRootList() {
		return rootval;
	}


	/**
	 * True from a node's opening tag until its closing tag; characters ignores all text while it
	 * is false.
	 */
	private boolean main_nodeStatus;


	@Override
	public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
		tempVal = "";
		key = qName;

		if (qName.equalsIgnoreCase("node")) {
			// New record found, start a new node.
			mainnodeclass = new Node();
			childnodelist = new ArrayList<>();

			main_nodeStatus = true;
		}

		// now go for inner nodes
		if (qName.equalsIgnoreCase("node")) {
			// New record found, start a new child node.
			child_node = new Node_();

			main_nodeStatus = true;
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Trimming makes whitespace between tags an empty string, which the isEmpty tests below
		// reject.
		tempVal = new String(ch, start, length).trim();

		if (main_nodeStatus) {


			if (!(key.trim().equals("node")) && !(key.trim().isEmpty())
					&& !(tempVal.isEmpty())) {

				// Pointing root and node at the live lists early means items added later show
				// through without another set call.
				rootval.setNode(main_node);
				mainnodeclass.setNode(childnodelist);

				if (!(key.trim().equals("label")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					mainnodeclass.setLabel(tempVal);
				} else if (!(key.trim().equals("icon")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					mainnodeclass.setIcon(tempVal);
				} else if (!(key.trim().equals("path_chapter")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					mainnodeclass.setPathChapter(tempVal);
				} else if (!(key.trim().equals("description")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					mainnodeclass.setDescription(tempVal);
				}
			}

			if (!(key.trim().equals("node")) && !(key.trim().isEmpty())
					&& !(tempVal.isEmpty())) {

				if (!(key.trim().equals("label")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					child_node.setLabel(tempVal);
				} else if (!(key.trim().equals("icon")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					child_node.setIcon(tempVal);
				} else if (!(key.trim().equals("path_chapter")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					child_node.setPathChapter(tempVal);
				} else if (!(key.trim().equals("description")) && !(key.trim().isEmpty())
						&& !(tempVal.isEmpty())) {
					child_node.setDescription(tempVal);
				}
			}

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// On a closing node element, attach the child node list to the
		// current node.
		if (qName.equals("node")) {
			// Only an exact lowercase "node" closes a record here, although opening matches
			// case-insensitively.
			childnodelist.add(child_node);
			mainnodeclass.setNode(childnodelist);
			main_node.add(mainnodeclass);
			rootval.setNode(main_node);

			main_nodeStatus = false;
		}
	}
}
