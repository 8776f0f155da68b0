<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an event file into one sendTele or recvTele node per telegram, holding the instance
     document: the root named by the telegram, one child element per item. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="no"/>
	<xsl:strip-space elements="*"/>
	<xsl:template match="/">
		<teles><xsl:apply-templates select="//sendTele|//recvTele"/></teles>
	</xsl:template>
	<xsl:template match="sendTele|recvTele">
		<xsl:element name="{name()}">
			<xsl:attribute name="component">
				<xsl:choose>
					<xsl:when test="../parent::component"><xsl:value-of select="../../@id"/></xsl:when>
					<xsl:otherwise>layout</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:attribute name="event"><xsl:value-of select="../@name"/></xsl:attribute>
			<xsl:if test="normalize-space(@name) != ''">
				<xsl:element name="{@name}">
					<xsl:for-each select="item[normalize-space(@name) != '']">
						<xsl:element name="{@name}"/>
					</xsl:for-each>
				</xsl:element>
			</xsl:if>
		</xsl:element>
	</xsl:template>
</xsl:stylesheet>
