/*
 * Stores a text signature as a small XML document and reads it back. writeSignatureXml builds a
 * DOM whose a:txSp root holds the font typeface, the a:srgbClr color and the a:txBody text, then
 * writes it indented to path, replacing any earlier content. readSignatureXml parses that file and
 * recovers only the color and the text.
 */
package sign

import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import java.io.File
import java.io.FileWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element

object SignatureXml {
    fun writeSignatureXml(text: String, path: String, color: String = "#000000", typeFace: String = "") {
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
        val rootElement = doc.createElement("a:txSp")
        rootElement.setAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main")
        doc.appendChild(rootElement)
        val fontElement = doc.createElement("a:font")
        fontElement.setAttribute("typeface", typeFace)
        rootElement.appendChild(fontElement)
        val clrElement = doc.createElement("a:srgbClr")
        clrElement.setAttribute("val", color)
        rootElement.appendChild(clrElement)
        val textElement = doc.createElement("a:txBody")
        textElement.textContent = text
        rootElement.appendChild(textElement)
        val transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty(OutputKeys.INDENT, "yes")
        FileWriter(path).use { writer -> transformer.transform(DOMSource(doc), StreamResult(writer)) }
    }

    internal fun readSignatureXml(path: String): TextSign {
        val factory = DocumentBuilderFactory.newInstance()
        try {
            // Rejecting DOCTYPE declarations keeps the parse from loading external entities.
            // Parsers that lack the feature throw ParserConfigurationException, which is caught
            // below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
            // The parser does not support this feature; its defaults apply.
        }
        val doc = factory.newDocumentBuilder().parse(File(path))
        doc.normalize()
        val root = doc.documentElement
        // Takes the first match by literal tag name; if the element is absent, item(0) is null and
        // the cast throws.
        val clrElement = root.getElementsByTagName("a:srgbClr").item(0) as Element
        val color = clrElement.getAttribute("val")
        val textElement = root.getElementsByTagName("a:txBody").item(0) as Element
        // The font typeface is not read back, only the color and the text.
        val text = textElement.textContent
        return TextSign(text = text, color = color)
    }
}
