(: SAFE manifest of an ERS Low Bit Rate Level 0 product, built from the values ErsLevel0 sets. :)
declare namespace xfdu = "urn:ccsds:schema:xfdu:1";
declare namespace safe = "http://www.esa.int/safe/1.3";
declare namespace util = "urn:esa:safe:util";
declare namespace ers = "urn:esa:safe:ers";

declare variable $input_product_path external;
declare variable $input_product_id external;
declare variable $input_schema_path external;
declare variable $facility_name external;
declare variable $facility_site external;
declare variable $facility_country external;
declare variable $facility_organisation external;
declare variable $util:implementationTitle external := "";
declare variable $util:implementationVersion external := "";
declare variable $util:javaImplementationTitle external := "";
declare variable $util:javaImplementationVersion external := "";
declare variable $ers:implementationTitle external := "";
declare variable $ers:implementationVersion external := "";

<xfdu:XFDU version="esa/safe/1.3/ers/level-0">
  <informationPackageMap>
    <xfdu:contentUnit unitType="SAFE Archive Information Package" textInfo="{$input_product_id}">
      <dataObjectPointer dataObjectID="measurementData"/>
    </xfdu:contentUnit>
  </informationPackageMap>
  <metadataSection>
    <metadataObject ID="processing" classification="PROVENANCE" category="PDI">
      <metadataWrap mimeType="text/xml" vocabularyName="SAFE">
        <xmlData>
          <safe:processing name="SAFE Transformation">
            <safe:facility name="{$facility_name}" organisation="{$facility_organisation}"
                           site="{$facility_site}" country="{$facility_country}">
              <safe:software name="{$util:implementationTitle}" version="{$util:implementationVersion}"/>
              <safe:software name="{$util:javaImplementationTitle}" version="{$util:javaImplementationVersion}"/>
              <safe:software name="{$ers:implementationTitle}" version="{$ers:implementationVersion}"/>
            </safe:facility>
            <safe:resource name="{$input_product_id}" role="Source Product" href="{$input_product_path}"/>
          </safe:processing>
        </xmlData>
      </metadataWrap>
    </metadataObject>
    <metadataObject ID="measurementSchema" classification="SYNTAX" category="REP">
      <metadataReference mimeType="text/xml" locatorType="URL" href="{$input_schema_path}"/>
    </metadataObject>
  </metadataSection>
  <dataObjectSection>
    <dataObject ID="measurementData" repID="measurementSchema">
      <byteStream mimeType="application/octet-stream">
        <fileLocation locatorType="URL" href="./measurement.dat"/>
      </byteStream>
    </dataObject>
  </dataObjectSection>
</xfdu:XFDU>
